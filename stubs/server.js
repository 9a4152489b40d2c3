// Stand-ins for the two servers that the app talks to and that can't be had here, kept in memory:
// - the scheduling backend, HTTPS on port 4443 (https://backend.example:4443), with the
//   certificate in src/main/res/raw/fullchain.pem: GET /link, POST /add, POST /schedule, GET /delete;
// - the Socket.IO chat server, HTTP on port 7000 (http://www.streamhost.example:7000), namespace
//   /chat: set-user-data, set-room, chat-msg, old-chats.
// Point the host names at this machine with stubs/hosts.
const crypto = require('crypto');
const fs = require('fs');
const http = require('http');
const https = require('https');
const path = require('path');
const querystring = require('querystring');
const socketio = require('socket.io');

const HOST = '127.0.0.1';
const EVENT_FIELDS = ['link', 'name', 'meridiem', 'hour', 'min', 'date', 'month', 'year'];

// Scheduled events, each with its fields as /add received them and the user's uname.
const events = [];

// An event's scheduled time in epoch milliseconds: hour is on a 12-hour clock, month is 1 to 12.
function eventTime(event) {
  const hour = Number(event.hour) % 12 + (String(event.meridiem).toLowerCase() === 'pm' ? 12 : 0);
  return new Date(Number(event.year), Number(event.month) - 1, Number(event.date), hour, Number(event.min)).getTime();
}

function answer(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function backend(req, res) {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const route = req.method + ' ' + req.url.split('?')[0];
    if (route === 'GET /link') {
      answer(res, 200, { linkid: crypto.randomUUID() });
    } else if (route === 'POST /add') {
      const form = querystring.parse(body);
      const event = { uname: form.uname };
      EVENT_FIELDS.forEach((field) => { event[field] = form[field]; });
      events.push(event);
      answer(res, 200, { result: 'added' });
    } else if (route === 'POST /schedule') {
      const uname = JSON.parse(body || '{}').uname;
      const result = events.filter((event) => event.uname === uname).map((event) => {
        const row = {};
        EVENT_FIELDS.forEach((field) => { row[field] = event[field]; });
        return row;
      });
      answer(res, 200, { result });
    } else if (route === 'GET /delete') {
      const now = Date.now();
      for (let i = events.length - 1; i >= 0; i--) {
        if (eventTime(events[i]) <= now) events.splice(i, 1);
      }
      answer(res, 200, {});
    } else {
      answer(res, 404, { error: 'not found' });
    }
  });
}

https.createServer({
  key: fs.readFileSync(path.join(__dirname, 'key.pem')),
  cert: fs.readFileSync(path.join(__dirname, '..', 'src', 'main', 'res', 'raw', 'fullchain.pem')),
}, backend).listen(4443, HOST);

// Each room's messages, oldest first: {msg, msgFrom, createdOn}, createdOn epoch millis as a string.
const rooms = {};
const chatServer = http.createServer();
const chat = socketio(chatServer).of('/chat');

chat.on('connection', (socket) => {
  socket.on('set-user-data', (name) => {
    socket.username = name;
  });
  socket.on('set-room', (data) => {
    if (socket.room) socket.leave(socket.room);
    socket.room = data.name1;
    socket.join(socket.room);
    socket.emit('set-room', socket.room);
  });
  socket.on('chat-msg', (data) => {
    const message = { msg: data.msg, msgFrom: socket.username, createdOn: String(Date.now()) };
    (rooms[socket.room] = rooms[socket.room] || []).push(message);
    chat.to(socket.room).emit('chat-msg', { msg: message.msg, msgFrom: message.msgFrom, date: message.createdOn });
  });
  // msgCount is how many of the newest messages the asker already has.
  socket.on('old-chats', (data) => {
    const newestFirst = (rooms[data.room] || []).slice().reverse();
    socket.emit('old-chats', { result: newestFirst.slice(Number(data.msgCount) || 0) });
  });
});

chatServer.listen(7000, HOST);
